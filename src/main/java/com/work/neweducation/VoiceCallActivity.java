package com.work.neweducation;

/**
 * Voice call screen stand-in; same plain screen as VideoCallActivity.
 */
public class VoiceCallActivity extends VideoCallActivity {
}
