package com.quavivik.js.model;

/**
 * Argument of bussiness_emit: a business event, handed on like an event_emit.
 */
public class BusinessEmit extends EventEmitResult {
}
