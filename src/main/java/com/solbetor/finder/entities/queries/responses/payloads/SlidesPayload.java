/*
 * Slides reply: the Slides to show and a MessageCount delivered with them, both read-only and
 * filled by parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.messages.MessageCount;
import com.solbetor.finder.entities.slides.Slides;

public class SlidesPayload extends BasePayload {

    private Slides slides;
    private MessageCount messageCount;

    public Slides getSlides() {
        return slides;
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }
}
