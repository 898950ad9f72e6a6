package com.quavivik.js.processor;

/**
 * bussiness_emit: a business event goes to the JSEventEmitManager observers like an event_emit.
 */
public class BusinessEmitProcessor extends EventEmitResultProcessor {
}
