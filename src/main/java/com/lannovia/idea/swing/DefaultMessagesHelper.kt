package com.lannovia.idea.swing

import com.google.inject.Singleton

/**
 * Dialog messages for the exporters; handed to the formatters.
 */
@Singleton
class DefaultMessagesHelper
