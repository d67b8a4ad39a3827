/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.PromptBehavior); the stand-in never prompts.
 */
package com.microsoft.aad.adal;

/**
 * When to show the sign-in prompt.
 */
public enum PromptBehavior {
    Auto, Always, REFRESH_SESSION, FORCE_PROMPT
}
