package com.lannovia.idea.plugin.api.account

/**
 * Data of the doc platform's answers.
 */
class APIDataDTO {
    /** A member of a team. */
    class UserDetailDTO
}
