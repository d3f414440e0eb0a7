/*
 * createIntent packs the portal guid, the field to correct and its current text. onCreate restores
 * them and pre-fills the edit box with the current text. On submit, it records a curation named
 * after the field in lower case, with the edited text, then closes. For example, TITLE is recorded
 * as "title".
 */
package com.calrarix.ingress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calrarix.ingress.curation.AbstractPortalCurationActivity;

import java.util.Locale;

/** Lets the player correct a text of a portal, starting from the current one. */
public class EnterCorrectTextActivity extends Activity {

  private static final String EXTRA_PORTAL_GUID = "portal_guid";
  private static final String EXTRA_FIELD = "field";
  private static final String EXTRA_CURRENT = "current";

  /** The portal's photo is not shown here: the parameter is taken and not used. */
  public static Intent createIntent(Context context, String portalGuid, String photo,
      CorrectableText field, String current) {
    return new Intent(context, EnterCorrectTextActivity.class)
        .putExtra(EXTRA_PORTAL_GUID, portalGuid)
        .putExtra(EXTRA_FIELD, field)
        .putExtra(EXTRA_CURRENT, current);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.enter_correct_text_activity);
    final String portalGuid = getIntent().getStringExtra(EXTRA_PORTAL_GUID);
    // Enums are Serializable, so the field comes back as a CorrectableText; the cast relies on
    // createIntent having put one.
    final CorrectableText field = (CorrectableText) getIntent().getSerializableExtra(EXTRA_FIELD);
    final EditText text = (EditText) findViewById(R.id.correct_text);
    text.setText(getIntent().getStringExtra(EXTRA_CURRENT));
    findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Locale.ROOT keeps the lowercasing independent of the device's language, so DESCRIPTION
        // always yields "description".
        AbstractPortalCurationActivity.recordCuration(EnterCorrectTextActivity.this, portalGuid,
            field.name().toLowerCase(Locale.ROOT), text.getText().toString());
        finish();
      }
    });
  }
}
