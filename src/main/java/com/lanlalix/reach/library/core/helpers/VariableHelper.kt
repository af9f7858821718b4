package com.lanlalix.reach.library.core.helpers

object VariableHelper {
    // A template variable, e.g. "[<First Name/>]"; the same form the message templates replace.
    private val variableRegex = "\\[<.*?/>]".toRegex()

    fun hasValidVariables(text: String): Boolean {
        return variableRegex.containsMatchIn(text)
    }

    /**
     * Each result's range covers the whole variable, markers included.
     */
    fun findVariablesInText(text: String): List<MatchResult> {
        return variableRegex.findAll(text).toList()
    }
}
