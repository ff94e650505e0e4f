package com.brivolio.clientapp;

/**
 * An opening interval in minutes from midnight; past 1440 it runs into the next day.
 */
public interface OpenHours {
    int GetOpeningMinute();
    int GetClosingMinute();
}
