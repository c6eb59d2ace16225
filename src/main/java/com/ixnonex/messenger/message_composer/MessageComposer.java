/*
 * A chat input bar with a text field, a send button, a photo-attach button and a quick-reply
 * button; it hands outgoing text and picked files to pluggable sender objects for the current
 * Layer conversation. init must run first: it inflates and binds the views and stores the client,
 * participant provider and listener that attachTextSender and attachGallerySender pass to each
 * sender's init. Typing changes the send icon's opacity, animates the attach and quick-reply
 * buttons out or back in, and sends typing-started or typing-finished indicators. setConversation
 * and the attach methods each push the current conversation to whichever senders exist, so they
 * can be called in either order.
 */
package com.ixnonex.messenger.message_composer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model._eventbus.MessageSentEvent;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;
import com.ixnonex.messenger.message_composer.sender.FileSender;
import com.ixnonex.messenger.message_composer.sender.MessageSender;
import com.ixnonex.messenger.message_composer.sender.TextSender;
import com.ixnonex.messenger.message_composer.sender.AttachmentSender;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;

import org.greenrobot.eventbus.EventBus;

public class MessageComposer extends FrameLayout {
  @Bind(R.id.et_message_form) EditText etInputForm;
  @Bind(R.id.iv_attach_photo) ImageView ivAttachPhoto;
  @Bind(R.id.iv_send) ImageView ivSend;
  @Bind(R.id.iv_quick_reply) ImageView ivQuickReply;

  private ComposerActionListener mActionListener;
  private LayerClient mLayerClient;
  private ParticipantProvider mParticipantProvider;
  private Conversation mConversation;
  /**
   * Cleared by hideAttachmentOptions; while false, setAttachEnabled and setAttachDisabled do
   * nothing, so the attach button stays as last set.
   */
  private boolean attachmentsEnabled = true;
  /**
   * init sets this to false, so after init the quick-reply show and hide methods do nothing and
   * the button stays GONE.
   */
  private boolean quickReplyEnabled = true;

  public interface ComposerActionListener {
    void onMessageSent();
    void onQReplyOptionClicked();
  }

  public MessageComposer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  public MessageComposer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public MessageComposer(Context context) {
    super(context);
  }

  /**
   * Call before attaching senders, because they read mLayerClient and mParticipantProvider, which
   * are set only here. Returns this for chaining.
   */
  public MessageComposer init(LayerClient layerClient,
                              ParticipantProvider participantProvider,
                              ComposerActionListener actionListener) {
    LayoutInflater.from(getContext()).inflate(R.layout.message_composer, this);
    ButterKnife.bind(this);
    beautifyViews();
    // Starts dimmed because the field starts empty; only the alpha changes, so clicks still reach
    // the send listener.
    setSendEnabled(false);

    mActionListener = actionListener;
    mLayerClient = layerClient;
    mParticipantProvider = participantProvider;

    /* Text Input */
    etInputForm.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override
      public void afterTextChanged(Editable s) {
        // Until setConversation supplies a conversation that is not deleted, edits change nothing
        // here, so text typed earlier leaves send dimmed.
        if (mConversation != null && !mConversation.isDeleted()) {
          if (s.length() > 0) {
            setSendEnabled(true);
            setAttachDisabled();
            setQuickReplyDisabled();
            // Sent on every edit while text remains, not only on the first character.
            mConversation.send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
          } else {
            setSendEnabled(false);
            setAttachEnabled();
            setQuickReplyEnabled();
            mConversation.send(LayerTypingIndicatorListener.TypingIndicator.FINISHED);
          }
        }
      }
    });

    ivSend.setOnClickListener(v -> {
      // Empty text shakes the field for a second instead of sending; a non-empty send needs
      // mTextSender to be attached.
      if (etInputForm.getText().toString().isEmpty()) {
        YoYo.with(Techniques.Shake).duration(1000).playOn(etInputForm);
      } else if (mTextSender.requestSend(etInputForm.getText().toString())) {
        // Clearing the field re-enters afterTextChanged with empty text, which dims send, brings
        // attach back and sends FINISHED. The listener and the event fire only when requestSend
        // reports true.
        etInputForm.setText("");
        mActionListener.onMessageSent();
        EventBus.getDefault().post(new MessageSentEvent());
      }
    });

    /* Gallery Sender */
    ivAttachPhoto.setOnClickListener(v -> { mGallerySender.requestSend();
    });

    /* QuickReply Button */
    quickReplyEnabled = false;
    ivQuickReply.setVisibility(GONE);

    return this;
  }

  private void quickReplyClicked(View v) {
    mActionListener.onQReplyOptionClicked();
  }

  /**
   * Sends text without touching the field; the listener check means nothing happens before init.
   * The listener and the event fire whatever requestSend returns.
   */
  public void sendText(String text) {
    if (mActionListener != null) {
      mTextSender.requestSend(text);
      mActionListener.onMessageSent();
      EventBus.getDefault().post(new MessageSentEvent());
    }
  }

  public EditText getEditText() {
    return this.etInputForm;
  }

  public ImageView getIvQuickReply() {
    return this.ivQuickReply;
  }

  /**
   * 255 is fully opaque and 128 about half; this changes only the look, not whether the button
   * responds.
   */
  private void setSendEnabled(boolean enabled) {
    if (enabled) {
      ivSend.setImageAlpha(255);
    } else {
      ivSend.setImageAlpha(128);
    }
  }

  /**
   * attachStateShowing records the last requested state so repeated edits don't restart the
   * scale-out; attachStateAnimCancelled lets a later show stop a pending scale-out from hiding the
   * button.
   */
  boolean attachStateShowing = true;
  boolean attachStateAnimCancelled = false;

  private void setAttachEnabled() {
    if (attachmentsEnabled) {
      // Set first so the end callback of a scale-out still running sees it and leaves the button
      // visible.
      attachStateAnimCancelled = true;
      ivAttachPhoto.clearAnimation();

      // Example: type one character, then delete it within 200 ms. The button is still VISIBLE, so
      // the else branch skips ScaleIn, and the flag stops the pending end callback from setting
      // GONE.
      if (ivAttachPhoto.getVisibility() != VISIBLE) {
        ivAttachPhoto.setVisibility(VISIBLE);
        YoYo.with(Techniques.ScaleIn).duration(200).playOn(ivAttachPhoto);
      } else {
        ivAttachPhoto.setVisibility(VISIBLE);
      }
      attachStateShowing = true;

    }
  }

  private void setAttachDisabled() {
    // attachStateShowing makes this run once per show, so a second character typed while text is
    // present does nothing.
    if (attachmentsEnabled && ivAttachPhoto.getVisibility() != GONE && attachStateShowing) {
      ivAttachPhoto.clearAnimation();
      attachStateAnimCancelled = false;
      YoYo.with(Techniques.ScaleOut)
                      .duration(200)
                      .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                          // Hides the button only if no setAttachEnabled call came after this
                          // animation started.
                          if (!attachStateAnimCancelled) {
                            ivAttachPhoto.setVisibility(GONE);
                          }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                      })
                      .playOn(ivAttachPhoto);
      // Set right away rather than when the animation ends, so the state already reads hidden
      // during the 200 ms.
      attachStateShowing = false;
    }
  }

  boolean quickReplyStateShowing = true;
  boolean quickReplyAnimCancelled = false;
  /**
   * Same scheme as setAttachEnabled, using quickReplyAnimCancelled and quickReplyStateShowing for
   * the quick-reply button.
   */
  private void setQuickReplyEnabled() {
    if (quickReplyEnabled) {
      quickReplyAnimCancelled = true;
      ivQuickReply.clearAnimation();

      if (ivQuickReply.getVisibility() != VISIBLE) {
        ivQuickReply.setVisibility(VISIBLE);
        YoYo.with(Techniques.ScaleIn).duration(200).playOn(ivQuickReply);
      } else {
        ivQuickReply.setVisibility(VISIBLE);
      }
      quickReplyStateShowing = true;

    }
  }

  private void setQuickReplyDisabled() {
    if (quickReplyEnabled && ivQuickReply.getVisibility() != GONE && quickReplyStateShowing) {
      ivQuickReply.clearAnimation();
      quickReplyAnimCancelled = false;
      YoYo.with(Techniques.ScaleOut)
                      .duration(200)
                      .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                          if (!quickReplyAnimCancelled) {
                            ivQuickReply.setVisibility(GONE);
                          }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                      })
                      .playOn(ivQuickReply);
      quickReplyStateShowing = false;
    }
  }

  ///////////////
  // MESSENGER //
  ///////////////

  private TextSender mTextSender;
  private FileSender mGallerySender;
  private MessageSender.Callback mMessageSenderCallback;

  /**
   * Senders attached later read mConversation in their attach method, so the order of calls does
   * not matter; a null conversation is passed on as is.
   */
  public MessageComposer setConversation(Conversation conversation) {
    mConversation = conversation;
    if (mTextSender != null) {
      mTextSender.setConversation(mConversation);
    }
    if (mGallerySender != null) {
      mGallerySender.setConversation(mConversation);
    }
    return this;
  }

  /**
   * Initialises the sender with the application context and the client and provider stored by
   * init. A callback set earlier is applied here; later ones reach the sender through
   * setMessageSenderCallback.
   */
  public MessageComposer attachTextSender(TextSender textSender) {
    mTextSender = textSender;
    mTextSender.init(getContext().getApplicationContext(), mLayerClient, mParticipantProvider);
    mTextSender.setConversation(mConversation);
    if (mMessageSenderCallback != null) mTextSender.setCallback(mMessageSenderCallback);
    return this;
  }

  /**
   * Unlike the text sender, this one is never given mMessageSenderCallback.
   */
  public MessageComposer attachGallerySender(FileSender gallerySender) {
    mGallerySender = gallerySender;
    mGallerySender.init(getContext().getApplicationContext(), mLayerClient, mParticipantProvider);
    mGallerySender.setConversation(mConversation);
    return this;
  }

  /**
   * Stored even when null, but a null is not passed on, so the text sender keeps any earlier
   * callback.
   */
  public MessageComposer setMessageSenderCallback(MessageSender.Callback callback) {
    mMessageSenderCallback = callback;
    if (mMessageSenderCallback != null && mTextSender != null) {
      mTextSender.setCallback(callback);
    }
    return this;
  }

  /**
   * Forwards every activity result to the gallery sender, which must already be attached;
   * requestCode is not checked here.
   */
  public MessageComposer onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    mGallerySender.onActivityResult(activity, requestCode, resultCode, data);
    return this;
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (etInputForm != null) etInputForm.setEnabled(enabled);
    // Send follows the view; with empty text a tap only shakes the field. The null checks cover
    // calls before binding.
    if (ivSend != null) ivSend.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  public void hideAttachmentOptions() {
    // Set before hiding so that later text changes can't bring the button back.
    attachmentsEnabled = false;

    ivAttachPhoto.setVisibility(GONE);
  }

  ////////////////////////////
  // Instance State Methods //
  ////////////////////////////

  @Override
  protected Parcelable onSaveInstanceState() {
    // Saves only the FrameLayout state; no SavedState is built here.
    return super.onSaveInstanceState();
  }
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // A plain super state is restored as is; a SavedState is unwrapped and its bundle is not read.
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
  }

  /**
   * Parcelable wrapper that carries a bundle keyed by AttachmentSender class name next to the
   * superclass state.
   */
  private static class SavedState extends BaseSavedState {
    Bundle mBundle = new Bundle();

    private SavedState(Parcel in) {
      super(in);
      // Read after the super state to match the write order in writeToParcel; changing one order
      // without the other misreads the parcel.
      mBundle = in.readBundle();
    }
    public SavedState(Parcelable superState) {
      super(superState);
    }
    SavedState put(Class<? extends AttachmentSender> cls, Parcelable parcelable) {
      // Keyed by the class's full name, so two senders of the same class share one entry and the
      // later put wins.
      mBundle.putParcelable(cls.getName(), parcelable);
      return this;
    }
    Parcelable get(Class<? extends AttachmentSender> cls) {
      return mBundle.getParcelable(cls.getName());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeBundle(mBundle);
    }

    /**
     * Parcelable needs this so the framework can rebuild the state from a parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }
      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  //////////////////
  // UI FONT-TYPE //
  //////////////////

  private void beautifyViews(){
    // Needs etInputForm bound, which is why init calls this after ButterKnife.bind.
    etInputForm.setTypeface(FontFactory.getRegular(getContext()));
  }
}
