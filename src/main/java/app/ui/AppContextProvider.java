/*
 * Adapts the application object to IContextProvider, handing back the instance given to the
 * constructor as the Context on every call.
 */
package app.ui;

import android.content.Context;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.IContextProvider;

public class AppContextProvider implements IContextProvider{
  public final TemplateApplication app;

  public AppContextProvider(TemplateApplication app) {
    this.app = app;
  }

  @Override
  public Context getContext() {
    return app;
  }
}
