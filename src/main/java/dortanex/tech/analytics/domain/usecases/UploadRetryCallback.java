/*
 * Callback for EventUploader. Both transport failures and any status other than 200 go to
 * handleCallFailure, which stores the request body back into preferences.
 */
package dortanex.tech.analytics.domain.usecases;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class UploadRetryCallback implements Callback {
  final EventUploader uploader;

  public UploadRetryCallback(EventUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    EventUploader.handleCallFailure(uploader, call);
  }

  @Override
  public void onResponse(Call call, Response response) {
    response.close();
    // Only an exact 200 counts as success; a 204, for example, is stored again like a failure.
    if (response.code() == 200) return;
    EventUploader.handleCallFailure(uploader, call);
  }
}
