// Stand-in for NeoForge's Dist (NeoForge is not available here): which side a game runs as.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
