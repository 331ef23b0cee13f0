// Stand-in for the Localytics Android SDK's push campaign (stubs/): the app only names the type.
package com.localytics.android;

public class PushCampaign {
}
