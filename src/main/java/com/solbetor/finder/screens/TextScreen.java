/*
 * Shows one block of selectable, link-aware text in a full-screen TextView. The text comes either
 * directly from the "text" argument or, when that is empty, from a message fetched by its "guid"
 * through MessageDetailsQuery, with a loading dialog until onResponse arrives. When neither source
 * yields text, or the fetched message is missing or empty, the screen closes, showing an error
 * toast in the fetched cases. Subclasses can react to a fetched message through onMessageLoaded.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessageDetailsPayload;
import com.solbetor.finder.messages.MessageDetailsQuery;
import com.solbetor.finder.util.StringUtils2;

public class TextScreen
    extends StandardActivity
{

    private String screenTitle;
    private String messageText;
    private String messageGuid;
    private TextView textView;

    public TextScreen()
    {
    }

    @Override
    protected void readArguments(Bundle args)
    {
        // Missing arguments close the screen right away, since there is nothing to show.
        if(args == null)
        {
            finish();
        } else
        {
            screenTitle = args.getString("screen title");
            messageText = args.getString("text");
            messageGuid = args.getString("guid");
        }
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState)
    {
        setScreenTitle(screenTitle);
        preparePlainLayout();
        textView = new TextView(this);
        // Width and height match the parent with weight 1, so the text view fills the screen left
        // after removing the scroll view.
        textView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1, 1.0F));
        textView.setFocusable(true);
        // initFields returns the text view, so it must be created on the lines above before this
        // call.
        screenLayout.addView(initFields());
        showTextOrLoad();
    }

    private void preparePlainLayout()
    {
        screenLayout.setBackgroundColor(-1);
        screenLayout.setWillNotDraw(false);
        // The scroll view is taken out so the text view sits directly in the screen layout.
        screenLayout.removeView(scrollView);
    }

    private void showTextOrLoad()
    {
        // Direct text wins over a guid; with neither, the screen closes without a request.
        if(!StringUtils2.isEmpty(messageText))
        {
            showText(messageText);
        } else
        {
            if(!StringUtils2.isEmpty(messageGuid))
                loadMessage();
            else
                finish();
        }
    }

    private void loadMessage()
    {
        // The guid is checked again so the loading dialog never shows without a request to end it.
        if(!StringUtils2.isEmpty(messageGuid))
        {
            showLoading("Loading...");
            requestMessage(messageGuid);
        }
    }

    protected void showText(String text)
    {
        textView.setText(text);
        textView.setTextIsSelectable(true);
        textView.setOnLongClickListener(new CursorVisibleLongClickListener(this));
        // 15 is Linkify.ALL, which turns web addresses, email addresses, phone numbers and map
        // addresses into links.
        Linkify.addLinks(textView, 15);
    }

    @Override
    public void onResponse(int requestType, BaseResponse<? extends BasePayload> response)
    {
        // The loading dialog is dismissed for any response, but only request type 51110 is read as
        // message details.
        dismissDialog();
        if(requestType == 51110)
            showMessageDetails((MessageDetailsPayload)response.getPayload());
    }

    private void requestMessage(String messageGuid)
    {
        MessageDetailsQuery detailsQuery = new MessageDetailsQuery(this, this, messageGuid);
        detailsQuery.start();
    }

    private void showMessageDetails(MessageDetailsPayload response)
    {
        // A missing payload or message shows the error toast and closes the screen.
        if(response == null || response.getMessage() == null)
        {
            showRetrieveError();
            finish();
        } else
        {
            // messageText is replaced even when the body turns out empty, in which case the screen
            // closes below.
            messageText = response.getMessage().getBody();
            if(!StringUtils2.isEmpty(messageText))
            {
                showText(response.getMessage().getBody());
                onMessageLoaded(response.getMessage());
            } else
            {
                showRetrieveError();
                finish();
            }
        }
    }

    private void showRetrieveError()
    {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, "Sorry, this message cannot be retrieved at this time.", 1).show();
    }

    /**
     * Hook for subclasses, called only after a fetched message body has been shown.
     */
    protected void onMessageLoaded(Message message)
    {
    }

    @Override
    protected String getScreenName()
    {
        return "Generic Text";
    }

    public TextView initFields()
    {
        return textView;
    }

    @Override
    protected boolean handleClick(View v)
    {
        return super.handleClick(v);
    }

    @Override
    public String getStyleId()
    {
        return "TextScreen";
    }

}
