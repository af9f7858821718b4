package com.lanlalix.reach

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start runner (README: "Start"): Robolectric, the app's host here, launches MainActivity from the
 * manifest, goes through the drawer's screens and saves a picture of each to target/screens/ (a
 * text dump of the screen's views where a picture can't be drawn). Not part of `mvn test`:
 * `mvn test -Dtest=StartRunner` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartRunner {
    @Test
    fun start() {
        val activity = StartScreens.start()
        val folder = File("target/screens").apply { mkdirs() }
        save(activity, File(folder, "00-start"))
        StartScreens.drawerItems.forEachIndexed { index, itemId ->
            StartScreens.openFromDrawer(activity, itemId)
            val name = activity.resources.getResourceEntryName(itemId).removePrefix("nav_")
            save(activity, File(folder, "%02d-%s".format(index + 1, name)))
        }
        println("Screens saved in ${folder.absolutePath}")
    }

    private fun save(activity: MainActivity, file: File) {
        val root = activity.window.decorView
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(file.path + ".png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            File(file.path + ".txt").writeText(dump(root, ""))
        }
    }

    private fun dump(view: View, indent: String): String {
        if (view.visibility != View.VISIBLE) return ""
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") } } ?: ""
        return "$indent${view.javaClass.simpleName} $id$text\n$children"
    }
}
