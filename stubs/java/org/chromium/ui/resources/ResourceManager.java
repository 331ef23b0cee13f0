// Stand-in for Chromium's ResourceManager (stubs/): hands bitmaps to the compositor; nothing is composited here.
package org.chromium.ui.resources;

public class ResourceManager {
}
