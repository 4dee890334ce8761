// Stand-in for the Facebook SDK's Session (a sign-in service; no login can happen here):
// a run makes a session, opens it and sets it active itself.
package com.facebook;

public class Session {

    private static Session activeSession;
    private boolean mOpened;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session iSession) {
        activeSession = iSession;
    }

    public void open() {
        mOpened = true;
    }

    public boolean isOpened() {
        return mOpened;
    }
}
