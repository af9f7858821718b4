package com.lanlalix.reach.library.core.exceptions

class NoReachExtensionException : BaseReachException()
