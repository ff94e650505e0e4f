package com.brivolio.clientapp.Restaurant;

/**
 * The restaurant's "settings" object; the app reads none of its fields.
 */
public class SettingsDB {
}
