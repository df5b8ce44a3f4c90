/*
 * Shows a games terms page in the inherited web view and records the user's answer as the activity
 * result. When the show_buttons argument is set, a disagree and agree button row is added, and
 * agree sends the terms version from the arguments through AgreeToTermsTask. Only a response with
 * that task's request id finishes with RESULT_OK, and an error for it shows the server's message
 * in a dialog. Disagree, back and a cancelled agreement all decline with RESULT_CANCELED. Without
 * buttons, RESULT_OK is set while the layout is built, and back just finishes.
 */
package com.solbetor.finder.screens.games;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.GamesAgreeToTermsAndConditionsRequest;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.games2.AgreeToTermsTask;
import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

public class AgreementScreen extends WebViewActivity implements EventSink {
  private StyledButtonView agreeButton;
  private StyledButtonView disagreeButton;
  /**
   * Terms version from the launch arguments, sent unchanged in the agreement request.
   */
  private int version;
  /**
   * Whether the user must answer; it decides both whether the button row exists and what back
   * means.
   */
  private boolean showButtons;
  private StyledLinearLayout buttonsLayout;

  @Override
  protected void readArguments(Bundle bundle) {
    super.readArguments(bundle);
    version = bundle.getInt("version");
    showButtons = bundle.getBoolean("show_buttons");
    request = new WebViewRequest(this);
  }

  @Override
  protected void buildLayout(Bundle b) {
    // The title comes from the styled toolbar label when the style has one, otherwise from a fixed
    // fallback string.
    StyledLabel label = (StyledLabel) StyleViewHelper.lookupStyledView(-1, "GamesTermsAndConditionToollbar.Title");
    if (label != null) {
      title = label.getText();
    } else {
      title = "UNSTYLED_TAG";
    }

    super.buildLayout(b);

    // With no buttons there is nothing to decline, so OK is set now and any later finish, back
    // included, reports acceptance.
    if (!showButtons) {
      this.setResult(Activity.RESULT_OK);
    }

    createButtonsLayout();
    loadPage();
  }

  private void createButtonsLayout() {
    if (showButtons) {
      buttonsLayout = StyleViewHelper.createParamLayout(true, ".ButtonsLayout", brandId, screenLayout, new LinearLayout.LayoutParams(-1, -2), this);
      // Disagree is added first so it sits before agree in the row; both get weight 1 and share
      // the row's width.
      addDisagreeButton();
      addAgreeButton();
    }
  }

  private void addAgreeButton() {
    this.agreeButton = new StandardButton(".Button.Agree", this);
    this.agreeButton.setOnClickListener(this);
    // The button starts hidden; refreshButtons makes both visible.
    ViewUtils.hideInvisible(this.agreeButton);
    this.buttonsLayout.addView(this.agreeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
  }

  private void addDisagreeButton() {
    this.disagreeButton = new StandardButton(".Button.Disagree", this);
    this.disagreeButton.setOnClickListener(this);
    ViewUtils.hideInvisible(this.disagreeButton);
    this.buttonsLayout.addView(this.disagreeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
  }

  @Override
  protected boolean handleClick(View v) {
    if (v == agreeButton) {
      // Without a network the agreement is not sent, and the click is reported as unhandled after
      // the error toast.
      if (!isNetworkAvailable()) {
        ToastHelper.showLabel(this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
        return false;
      } else {
        sendAgreement();
        return true;
      }
    }
    if (v == disagreeButton) {
      declineTerms();
      return true;
    }
    return super.handleClick(v);
  }

  @Override
  public void refreshButtons() {
    super.refreshButtons();
    ViewUtils.show(this.agreeButton);
    ViewUtils.show(this.disagreeButton);
  }

  @Override
  public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
    // Any successful response to the agreement task closes the screen as accepted; other request
    // codes only reach the superclass.
    if (requestCode == AgreeToTermsTask.requestId) {
      finishAgreed();
    }
    super.onResponse(requestCode, response);
  }

  @Override
  public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
    super.onResponseError(requestCode, response);
    if (requestCode == AgreeToTermsTask.requestId) {
      showResponseMessage(response);
    }
  }

  private void sendAgreement() {
    showLoading(getAppConfig().getDefaultLoadingMessage());

    GamesAgreeToTermsAndConditionsRequest request = new GamesAgreeToTermsAndConditionsRequest(this);
    request.setVersionNumber(this.version);
    new AgreeToTermsTask(this, this, request).start();
  }

  private void declineTerms() {
    removeButtons();
    ToastHelper.showLabel(this, "GameMain.Label.DeclineTermsAndConditionsMessage", getApp().getFeatureConfig().getStyleVersion(), true);
    this.setResult(Activity.RESULT_CANCELED);
    finish();
  }

  private void finishAgreed() {
    removeButtons();
    this.setResult(Activity.RESULT_OK);
    finish();
  }

  /**
   * Nulling the fields after hiding them means no later click can match them in handleClick, so a
   * second answer is ignored.
   */
  private void removeButtons() {
    ViewUtils.hideGone(this.agreeButton);
    ViewUtils.hideGone(this.disagreeButton);
    this.agreeButton = null;
    this.disagreeButton = null;
  }

  private void showResponseMessage(BaseResponse<? extends BasePayload> response) {
    DialogHelper.showConfirmDialog(response.getMessageTitle(), response.getMessage(), this);
  }

  private void handleBack() {
    // Back and a cancelled agreement count as declining only when buttons are shown; otherwise the
    // preset OK result stands.
    if (showButtons) {
      declineTerms();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    handleBack();
  }

  @Override
  public void onCancelAgreement() {
    handleBack();
  }

  @Override
  public void onDismissed(boolean b) {
    // Drops the button row from the screen and always passes true on, whatever value arrived.
    this.screenLayout.removeView(this.buttonsLayout);
    super.onDismissed(true);
  }

  @Override
  public int getMenuResource() {
    return R.menu.empty_menu;
  }

  @Override
  protected String getScreenName() {
    return "Game Agreement";
  }

  @Override
  public String getStyleId() {
    return "GamesTermsAndConditions";
  }

  @Override
  protected boolean isHomeEnabled() {
    return false;
  }
}
