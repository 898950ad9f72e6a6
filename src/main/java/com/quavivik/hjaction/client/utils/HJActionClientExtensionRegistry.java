/*
 * Keeps one shared protobuf ExtensionRegistryLite, created lazily by getInstance; callers add
 * generated extensions, then pass getRegistry to parsing code so those extensions are recognized.
 */
package com.quavivik.hjaction.client.utils;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

public class HJActionClientExtensionRegistry {

	private ExtensionRegistryLite registry;
	private static volatile HJActionClientExtensionRegistry instance = null;
	
	public static HJActionClientExtensionRegistry getInstance() {
		if (instance == null) {
			synchronized (HJActionClientExtensionRegistry.class) {
				// Checked again under the lock so two threads that both passed the first check
				// build only one instance.
				if (instance == null) {
					instance = new HJActionClientExtensionRegistry();
				}
			}
		}
		return instance;
	}
	
	private HJActionClientExtensionRegistry() {
		registry = ExtensionRegistryLite.newInstance();
	}

	public void add(GeneratedMessageLite.GeneratedExtension<?, ?> extension) {
		registry.add(extension);
	}
	
	public ExtensionRegistryLite getRegistry() {
		return registry;
	}
}
