/*
 * Pairs a button label with a deep-link command URI. Instances come from the two static factories,
 * which convert the raw command through DeepLinkHandler before storing it.
 */
package com.solbetor.finder.entities.unsorted;

import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.util.StyleViewHelper;

import java.io.Serializable;

public class CommandButtonData implements Serializable {

    private static final long serialVersionUID = -468504473168734149L;

    private String            commandUri;

    private String            text;

    /**
     * Private so that callers go through the factories, which always turn the command into a
     * deep-link URI.
     */
    private CommandButtonData() {
        // Use create methods

    }

    public static CommandButtonData createCommandButtonDataFromStyle(String sid, String command) {
           // Looks up the label text for the style id through StyleViewHelper, then runs the
           // normal factory.
           return createCommandButtonData(StyleViewHelper.getLabelText(sid), command);
    }

    public static CommandButtonData createCommandButtonData(String text, String command) {
        CommandButtonData cbd = new CommandButtonData();
        cbd.setText(text);
        cbd.setCommand(DeepLinkHandler.buildDeepLinkUri(command));
        return cbd;
    }

    public String getCommand() {
        return commandUri;
    }

    /**
     * Stores the value exactly as given, with no deep-link conversion, so getCommand returns this
     * very string.
     */
    public void setCommand(String command) {
        this.commandUri = command;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
