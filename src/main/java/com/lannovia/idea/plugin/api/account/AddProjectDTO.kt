package com.lannovia.idea.plugin.api.account

/**
 * What the create-project dialog hands to VerifyRequest.createProject.
 */
data class AddProjectDTO(val teamId: String, var projectName: String, var auth: String?, var lang: String)
