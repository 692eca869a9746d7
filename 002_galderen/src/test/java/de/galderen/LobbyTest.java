package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the lobby freezes everyone, opens the intro, counts who is ready and starts the music. */
class LobbyTest {
    @Test
    void lobbyFreezesOpensCountsAndStartsMusic(@TempDir Path dir) throws Exception {
        Srv.media(dir);
        Files.writeString(dir.resolve("config/hardcore/config.yml"),
                "require-client-mod: false\nintro:\n  expected-players: 2\n  text: \"Willkommen\"\n");
        Srv s = new Srv(dir);
        s.run("player anna join");
        s.run("player bernd join nomod");
        s.run("op anna");
        assertTrue(s.all("hardcore lobby").contains("Intro ist scharf"));
        String a = s.inbox("anna");
        assertTrue(a.contains("payload: Manifest[imageHash="), a);
        assertTrue(a.indexOf("Manifest[") < a.indexOf("Open[lobby=true, admin=true, title=HARDCORE"), a);
        assertTrue(a.contains("Status[expected=2, music=false, ready=[" + s.server.getPlayerList().getPlayerByName("bernd").getUUID() + "]]"), a);
        assertTrue(s.inbox("bernd").contains("msg: Willkommen"));
        assertTrue(s.all("hardcore").contains("Im Intro: 1/2 | Musik laeuft: nein"));

        // frozen: pulled back, food kept, no damage, no enemy
        s.run("player anna move 10 0 10");
        s.run("player anna food 3");
        s.tick(1);
        String info = s.info("anna");
        assertTrue(info.contains("anna at 0.50 0.00 0.50") && info.contains("food 20") && info.contains("enemy false"), info);
        assertTrue(s.all("player bernd hurt 5").contains("hurt: false health 20.0"));

        // the last expected player gets ready: the music starts by itself
        s.run("player anna send hardcore:ready");
        s.tick(1);
        a = s.inbox("anna");
        assertTrue(a.contains("payload: Music[offsetMillis=0]"), a);
        assertTrue(a.contains("Status[expected=2, music=true"), a);
        assertTrue(s.all("hardcore").contains("Im Intro: 2/2 | Musik laeuft: ja"));
        s.stop();
    }

    @Test
    void musicEarlyAndLateComersJoinAtTheOffset(@TempDir Path dir) throws Exception {
        Srv.media(dir);
        Srv s = new Srv(dir);
        s.run("player anna join");
        assertEquals("[Hardcore] Geht nur waehrend das Intro offen ist und Musik hochgeladen wurde.", s.all("hardcore music"));
        s.run("hardcore lobby");
        s.run("player anna send hardcore:ready");
        s.tick(1);
        assertFalse(s.inbox("anna").contains("Music["));
        assertEquals("[Hardcore] Musik gestartet.", s.all("hardcore music"));
        assertTrue(s.inbox("anna").contains("payload: Music[offsetMillis=0]"));
        s.run("player carl join");
        assertTrue(s.inbox("carl").contains("Open[lobby=true, admin=false"));
        s.tick(29);
        s.run("player carl send hardcore:ready");
        s.tick(1); // handled at the start of this tick: 29 ticks after the music started
        String c = s.inbox("carl");
        assertTrue(c.contains("payload: Music[offsetMillis=1450]"), c);
        s.tick(40); // the track is 2 s long and loops: 70 ticks in, a new player starts at 1.5 s
        s.run("player dora join");
        s.run("player dora send hardcore:ready");
        s.tick(1);
        assertTrue(s.inbox("dora").contains("payload: Music[offsetMillis=1500]"));
        s.stop();
    }
}
