/*
 * Starts the mod when Fabric initializes it: loads the configuration, hooks command registration
 * so each Better Copper Golem command is added to the Brigadier dispatcher, and installs the
 * listener that prunes golem chest memory when blocks are broken. Configuration loading sits in
 * the public static refreshConfig, so code outside start-up can call it again. It runs
 * ModConfigs.registerConfigs before the description check on ModConfigs.CONFIG. Failures are only
 * printed, never rethrown, so start-up carries on with whatever configuration state ModConfigs
 * holds.
 */
package com.selnenia.bettercoppergolem;

import com.selnenia.bettercoppergolem.commands.BetterCopperGolemBARRELS_SUPPORTCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemCARRY_SIZECmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemConfigCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemHORIZONTAL_RANGECmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemHelpCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemIGNORE_DURATIONCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemINTERACTION_RANGECmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemINTERACTION_SPEEDCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemMAX_CHESTSCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemMAX_HEALTHCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemMEMORY_SHARE_RANGECmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemMODDED_SUPPORTCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemMOVEMENT_SPEEDCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemOPERATION_MODECmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemPOTION_TYPESCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemPRIORITIZE_FILLED_CHESTSCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemRELOAD_CONFIGCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemREMEMBER_CHEST_CONTENTSCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemRETURN_UNPLACEABLECmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemSHARE_MEMORYCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemSHULKERS_SUPPORTCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemSIMILAR_ITEMSCmd;
import com.selnenia.bettercoppergolem.commands.BetterCopperGolemVERTICAL_RANGECmd;
import com.selnenia.bettercoppergolem.config.ModConfigs;
import com.selnenia.bettercoppergolem.events.GolemChestMemoryEvents;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BetterCopperGolem implements ModInitializer {
    public static final String MOD_ID = "bettercoppergolem";
    /**
     * Shared log4j logger named after the mod id, so the mod's log lines are grouped under that
     * name.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * Reloads configuration in a fixed order: registerConfigs runs first, and the description
     * check on ModConfigs.CONFIG runs only after it returns without an exception.
     */
    public static void refreshConfig() {
            // FileNotFoundException and UnsupportedEncodingException are both subclasses of
            // IOException, so all three branches act alike: they print the stack trace and return
            // normally. A failure in registerConfigs also skips the description check.
            try {
            ModConfigs.registerConfigs();
            ModConfigs.CONFIG.checkRepairConfigDescriptions();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onInitialize() {
        LOGGER.info("Better Copper Golem started");
        // Configuration is loaded before any callback or listener is installed, so its values are
        // in place when the golem AI code later reads ModConfigs.
        refreshConfig();
        // Fabric invokes this callback each time it builds a command dispatcher, so the commands
        // are registered on every new dispatcher, not just once at start-up.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            BetterCopperGolemBARRELS_SUPPORTCmd.register(dispatcher);
            BetterCopperGolemCARRY_SIZECmd.register(dispatcher);
            BetterCopperGolemCmd.register(dispatcher);
            BetterCopperGolemConfigCmd.register(dispatcher);
            BetterCopperGolemHelpCmd.register(dispatcher);
            BetterCopperGolemHORIZONTAL_RANGECmd.register(dispatcher);
            BetterCopperGolemINTERACTION_RANGECmd.register(dispatcher);
            BetterCopperGolemINTERACTION_SPEEDCmd.register(dispatcher);
            BetterCopperGolemMAX_CHESTSCmd.register(dispatcher);
            BetterCopperGolemMAX_HEALTHCmd.register(dispatcher);
            BetterCopperGolemMODDED_SUPPORTCmd.register(dispatcher);
            BetterCopperGolemMOVEMENT_SPEEDCmd.register(dispatcher);
            BetterCopperGolemOPERATION_MODECmd.register(dispatcher);
            BetterCopperGolemPOTION_TYPESCmd.register(dispatcher);
            BetterCopperGolemPRIORITIZE_FILLED_CHESTSCmd.register(dispatcher);
            BetterCopperGolemRELOAD_CONFIGCmd.register(dispatcher);
            BetterCopperGolemREMEMBER_CHEST_CONTENTSCmd.register(dispatcher);
            BetterCopperGolemSHULKERS_SUPPORTCmd.register(dispatcher);
            BetterCopperGolemVERTICAL_RANGECmd.register(dispatcher);
            BetterCopperGolemSIMILAR_ITEMSCmd.register(dispatcher);
            BetterCopperGolemRETURN_UNPLACEABLECmd.register(dispatcher);
            BetterCopperGolemIGNORE_DURATIONCmd.register(dispatcher);
            BetterCopperGolemSHARE_MEMORYCmd.register(dispatcher);
            BetterCopperGolemMEMORY_SHARE_RANGECmd.register(dispatcher);
        });
        // Registered once, outside the command callback, because it is a game event listener and
        // not a command.
        GolemChestMemoryEvents.register();
    }
}
