package com.lannovia.intellij.config

/**
 * Rule config: the values given for a key, in the order they were read; an unknown key gives an
 * empty list.
 */
interface ConfigReader {
    /**
     * Never null; order matters, since RuleComputer takes the first rule giving a value.
     */
    fun read(key: String): List<String>
}
