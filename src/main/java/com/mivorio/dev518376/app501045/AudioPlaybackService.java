package com.mivorio.dev518376.app501045;

/**
 * The audio playback service's states, as its broadcasts name them.
 */
public final class AudioPlaybackService {
	public enum PlaybackState {
		Stopped,
		Playing,
		Paused
	}
}
