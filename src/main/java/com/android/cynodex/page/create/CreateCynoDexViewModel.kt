package com.android.cynodex.page.create

import androidx.lifecycle.ViewModel

class CreateCynoDexViewModel : ViewModel() {
    companion object {
        // Trial images handed to the result screen, which empties the list after use.
        var imageUrls: List<String>? = emptyList()
    }
}
