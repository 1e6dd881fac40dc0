package com.ixlaro;

import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items under the "ixlaro" namespace. Nothing is in the registry until ITEMS is registered on the
 * mod event bus.
 */
public final class ModItems {
	private ModItems() {
	}

	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ixlaro");
}
