/*
 * Drives /tune from the console first. It checks the menu text, that monster is clamped to 200,
 * that the view and simulation distances go to the player list and not into tune.json, that an
 * item radius of 15 shows as 1.5 blocks, and that presets and unknown names are handled. Then,
 * with an op and a non-op player, it checks that only the op's tune_set payloads change tune.json.
 * The non-op is only sent the state back, while each of the op's payloads answers with a
 * TuneState.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: /tune on the console and for players, set with clamping, presets, the TuneSet payload. */
class TuneCommandTest {
    @Test
    void tuneShowsSetsAppliesAndGuardsPayloads(@TempDir Path dir) throws Exception {
        Srv s = new Srv(dir);
        String menu = s.all("tune");
        assertTrue(menu.startsWith("━━━━ Server-Leistung ━━━━\n") && menu.contains("TPS") && menu.contains("▸ Mob-Limits"), menu);
        assertTrue(menu.contains("[−] [+] Monster: 70\n"), menu);

        // 9999 is above the allowed range, so it lands on the upper limit of 200.
        String out = s.all("tune set monster 9999");
        assertTrue(out.contains("[Hardcore] Monster ist jetzt 200 (Vanilla: 70)") && out.contains("Monster: 200  (Vanilla 70)"), out);
        assertTrue(Files.readString(s.hc("tune.json")).contains("\"monster\": 200"));
        s.run("tune set sichtweite 12");
        assertEquals(12, s.server.getPlayerList().getViewDistance());
        s.run("tune set simulation 1");
        // A simulation distance of 1 is raised to 2, so 2 acts as a lower bound.
        assertEquals(2, s.server.getPlayerList().getSimulationDistance());
        // The distances are applied to the player list only and are not stored in tune.json.
        assertFalse(Files.readString(s.hc("tune.json")).contains("\"sichtweite\""));
        // The value is entered in tenths of a block, so 15 reads as 1.5.
        assertTrue(s.all("tune set item-sammelradius 15").contains("Items verschmelzen ab ist jetzt 1.5 Blöcke (Vanilla: 0.5 Blöcke)"));

        assertTrue(s.all("tune vorlage Sparsam").contains("[Hardcore] Vorlage \"Sparsam\" ist aktiv."));
        String json = Files.readString(s.hc("tune.json"));
        assertTrue(json.contains("\"monster\": 50") && json.contains("\"pfeil-despawn\": 5"), json);
        // The preset left the view distance of 12 set above untouched.
        assertEquals(12, s.server.getPlayerList().getViewDistance()); // presets leave the distances alone
        assertEquals("[Hardcore] Unbekannte Einstellung. /tune zeigt alle.", s.all("tune set quatsch 3"));
        assertEquals("[Hardcore] Unbekannte Vorlage. Es gibt: vanilla, ausgewogen, sparsam", s.all("tune vorlage quatsch"));

        // the modded game master gets the panel; a payload without game-master rights only gets the state back
        s.run("player anna join");
        s.run("player bernd join");
        s.run("op anna");
        // Reading the inbox discards what anna received on joining and on being opped.
        s.inbox("anna");
        s.run("player anna run tune");
        assertTrue(s.inbox("anna").contains("payload: TuneState[open=true, load="));
        // "s:" and "i:" give the argument types of the payload: a string key and an int value.
        s.run("player bernd send hardcore:tune_set s:monster i:10");
        s.tick(1);
        assertTrue(s.inbox("bernd").contains("payload: TuneState[open=false"));
        // Monster is still the preset's 50, because bernd's payload changed nothing.
        assertTrue(Files.readString(s.hc("tune.json")).contains("\"monster\": 50"));
        s.run("player anna send hardcore:tune_set s:monster i:10");
        // A preset is chosen through the "vorlage:" prefix in the key, and the int is then unused.
        s.run("player anna send hardcore:tune_set s:vorlage:ausgewogen i:0");
        s.tick(1);
        assertEquals(2, s.inbox("anna").split("TuneState\\[open=false").length - 1);
        // Both payloads ran in the same tick; the preset came second, so its 60 replaces the 10.
        assertTrue(Files.readString(s.hc("tune.json")).contains("\"monster\": 60"));
        s.stop();
    }
}
