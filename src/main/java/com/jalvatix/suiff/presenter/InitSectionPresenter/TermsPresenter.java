/*
 * Declares an empty public presenter class with no fields or methods.
 */
package com.jalvatix.suiff.presenter.InitSectionPresenter;

public class TermsPresenter {
}
