// Stand-in for Mojang's serialization Dynamic (DFU is not available here): saved data handed to a brain
// as it is made; the stand-in saves no brains, so it carries nothing.
package com.mojang.serialization;

public final class Dynamic<T> {
}
