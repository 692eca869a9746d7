package de.galderen.client;

import net.minecraft.client.Minecraft;

/**
 * Von HardcoreClient erzeugt und in jedem Client-Tick aufgerufen. Der Code sagt nicht, was hier
 * gelten soll; darum tut die Klasse nichts.
 */
final class EmoteRules {

    void tick(Minecraft client) {
    }
}
