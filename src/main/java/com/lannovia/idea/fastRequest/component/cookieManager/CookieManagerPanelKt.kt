package com.lannovia.idea.fastRequest.component.cookieManager
