// Stand-in for the crash reporter's event-answers kit, under its obfuscated name (stubs/): the app
// only creates it.
package com.b.a.a;

public class a_2 {
}
