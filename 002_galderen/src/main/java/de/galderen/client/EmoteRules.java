package de.galderen.client;

import net.minecraft.client.Minecraft;

/**
 * Regeln fuer Emotes auf dem Client. {@link HardcoreClient} legt sie an und
 * ruft {@link #tick} in jedem Client-Tick auf; was sie durchsetzen sollen,
 * steht nirgends im Code. Deshalb tut der Tick nichts, bis das festgelegt ist.
 */
final class EmoteRules {

    void tick(Minecraft client) {
        // bewusst leer: keine erfundenen Regeln
    }
}
