package com.pribetra.plugin.exception;

/**
 * A source could not give a device id.
 */
public class DeviceIdException extends Exception {
}
