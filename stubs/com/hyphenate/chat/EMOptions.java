// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

/**
 * Settings given to {@link EMClient#init}. The stand-in has no contacts, so they change nothing.
 */
public class EMOptions {
    private boolean acceptInvitationAlways;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
