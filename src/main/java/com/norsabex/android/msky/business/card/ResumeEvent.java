/*
 * Carries no fields or behaviour; the class type alone identifies the event.
 */
package com.norsabex.android.msky.business.card;

/**
 * onResume() event.<br>
 */
public class ResumeEvent {
    public ResumeEvent() {
    }
}
