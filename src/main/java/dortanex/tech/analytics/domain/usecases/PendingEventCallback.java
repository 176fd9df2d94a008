/*
 * Completion callback for PendingEventSender. A 200 response deletes the sender's stored entry,
 * while failures and other status codes leave it in place.
 */
package dortanex.tech.analytics.domain.usecases;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;


public final class PendingEventCallback implements Callback {

  final PendingEventSender owner;

  public PendingEventCallback(PendingEventSender owner) {
    this.owner = owner;
  }

  /**
   * Left empty, so the stored entry is kept.
   */
  @Override
  public void onFailure(Call call, IOException e) {
  }

  @Override
  public void onResponse(Call call, Response response) {
    // Closing first is harmless because code() comes from the status line, not the body.
    response.close();
    if (response.code() == 200) {
      owner.facade.remove(owner.prefs, owner.key);
    }
  }


}
