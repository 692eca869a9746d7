/*
 * Pings the server with two MOTD lines in config.yml. It checks the plain text, the styled form
 * with colors, bold and gradients, and the player count. After motd.enabled is switched off and
 * reloaded, the ping shows the vanilla MOTD, even though line1 is still set.
 */
package de.galderen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: the server list shows the MOTD lines of config.yml drawn by MiniText. */
class MotdTest {
    @Test
    void pingShowsTheConfiguredMotd(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config/hardcore"));
        Files.writeString(dir.resolve("config/hardcore/config.yml"), "motd:\n"
                + "  line1: \"<red>Hard</red><dark_red><b>core\"\n"
                + "  line2: \"<gradient:#FF0000:#0000FF>ABC</gradient> <gradient:#FFFFFF:#000000:%phase%>Welle</gradient> %phase%\"\n");
        Srv s = new Srv(dir);
        String out = s.all("ping");
        assertTrue(out.startsWith("MOTD: Hardcore\nMOTD: ABC Welle "), out);
        // %phase% becomes a number with two decimals, allowed from -1.99 to 1.99 by the regex, so
        // its exact value is not fixed.
        assertTrue(out.matches("(?s).*MOTD: ABC Welle -?[01]\\.\\d\\d\n.*"), out);
        // <red> renders as FF5555 and <dark_red> as AA0000. The three-letter gradient from FF0000
        // to 0000FF gives t = 0, 1/3 and 2/3, so the letters take FF0000, AA0055 and 5500AA.
        assertTrue(out.contains("MOTD styled: {#FF5555}Hard{#AA0000,bold}core{-}\n{#FF0000}A{#AA0055}B{#5500AA}C{-} {#"), out);
        assertTrue(out.contains("Players: 0/20"), out);

        Files.writeString(s.hc("config.yml"), "motd: {enabled: false, line1: \"<red>Aus\"}\n");
        s.run("hardcore reload");
        assertTrue(s.all("ping").startsWith("MOTD: A Minecraft Server\n"));
        s.stop();
    }
}
