/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult).
 */
package com.google.android.youtube.player;

/**
 * Outcome of initializing a YouTube view.
 */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR
}
