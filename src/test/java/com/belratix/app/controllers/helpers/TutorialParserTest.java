/*
 * Loads a one-step tutorial flow built from a JSON snippet into TutorialParser. It reads three
 * permissions back as one three-character string, so each case checks the done button, leaving
 * edit mode and the market together.
 */
package com.belratix.app.controllers.helpers;

import static org.junit.Assert.assertEquals;

import com.belratix.base.ModelObjectManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialParserTest {
    /** done button, leaving edit mode, market: "1" allowed, "0" not, at the step (0) or past the one-step flow (1). */
    private static String rules(String step, int state) throws Exception {
        TutorialParser parser = new TutorialParser();
        // The step is wrapped as {"flow": [step]} and parsed into a hash map. Its "flow" array is
        // then loaded with the given state index.
        parser.load(new ModelObjectManager().parseHashMap(new JSONObject("{\"flow\": [" + step + "]}")).getArray("flow"), state);
        // For example "110" means the done button and leaving edit mode are allowed but the market
        // is not.
        return (parser.doneButtonAllowed() ? "1" : "0") + (parser.canExitEditMode() ? "1" : "0") + (parser.marketAllowed() ? "1" : "0");
    }

    @Test
    public void stepMustAllowTheDoneButtonAndTheMarket() throws Exception {
        // A step with only an action allows nothing. doneButton false and an empty market object
        // also leave all three at 0.
        assertEquals("000", rules("{\"action\": 8}", 0));
        assertEquals("000", rules("{\"allowed\": {\"doneButton\": false, \"market\": {}}}", 0));
        // Allowing the done button also lets edit mode be exited.
        assertEquals("110", rules("{\"allowed\": {\"doneButton\": true}}", 0));
        assertEquals("001", rules("{\"allowed\": {\"market\": {\"categoryId\": 1}}}", 0));
        assertEquals("000", rules("{\"allowed\": {\"market\": {\"categoryId\": 5}}}", 0)); // contracts: no factory chosen
        // With state 1 the flow is over, and everything is allowed.
        assertEquals("111", rules("{\"action\": 8}", 1));
    }
}
