// Stand-in for the Hyphenate chat SDK: group manager. No groups exist on this device.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
