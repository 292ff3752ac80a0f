package com.a.a;

/**
 * Stand-in for the tip library's button callback, under the shrunk name that the app calls.
 */
public interface c
{
    /* Called when the tip's button is tapped */
    void a();
}
