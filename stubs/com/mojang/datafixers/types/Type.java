// Stand-in for DataFixerUpper's Type (not available here): the data-fixer type a block entity type may name;
// the stand-in fixes no data, so it has no members.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
