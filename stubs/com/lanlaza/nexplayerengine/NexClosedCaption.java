package com.lanlaza.nexplayerengine;

/**
 * Stand-in for the NexPlayer SDK's caption sample (the native engine can't be had). The player
 * sample only hands it on to a caption renderer; this stand-in engine never produces one.
 */
public class NexClosedCaption {
}
