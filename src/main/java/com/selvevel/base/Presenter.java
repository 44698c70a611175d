package com.selvevel.base;

/**
 * Base interface for our presenters
 * @param <T> the type of the view we are binding to the presenter
 */
public interface Presenter<T> {

  /**
   * Binds the presenter to the view
   * @param view to bind to
   */
  void onBindView(T view);

  /**
   * Unbinds the presenter from the view
   */
  void unBindView();
}
