package cas.com.br.controlecas.start

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cas.com.br.controlecas.R
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import me.tankery.lib.circularseekbar.CircularSeekBar
import org.eclipse.paho.android.service.MqttService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import top.defaults.colorpicker.ColorPickerView

/**
 * Plays the phone's part for the app under Robolectric, for the start and the tests: does what the
 * platform does before the first activity (Firebase's init provider, Paho's bound service), starts
 * activities the app asks for, finishes the ones it closes, and shows or works the screen.
 */
class AppDriver {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    /**
     * The last entry is the foreground activity. current reads it, so current throws
     * NoSuchElementException on an empty stack.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Toast count at the last screen(). A toast is printed only when the count has changed since
     * then.
     */
    private var toastsShown = 0
    /**
     * Activities started with a request code. When one finishes, its result goes to the activity
     * below it.
     */
    private val startedForResult = HashSet<ActivityController<out Activity>>()
    /**
     * The scanner intent still awaiting an answer. Only the latest is kept, and scan clears it.
     */
    var scannerRequest: Intent? = null
        private set
    /** The sounds the phone's player can play, by their data source; the players made, with the media volume then. */
    private val soundNames = HashMap<DataSource, String>()
    private val players = ArrayList<Pair<MediaPlayer, String>>()

    init {
        // Frames come at the phone's 60 Hz (Robolectric's default is one a millisecond).
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        // FirebaseInitProvider initialises the default FirebaseApp. Without it,
        // FirebaseApp.getInstance throws IllegalStateException.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        val mqttIntent = Intent(app, MqttService::class.java)
        // startCommand(0, 1): no flags, start id 1. The service is created before any activity can
        // bind to it.
        val mqtt = Robolectric.buildService(MqttService::class.java, mqttIntent).create().startCommand(0, 1).get()
        // A bindService to MqttService is handed this instance's binder, so every bind reaches the
        // same running service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MqttService::class.java), mqtt.onBind(mqttIntent))
        // Each player is recorded as it is created, together with the media volume at that moment,
        // formatted as current/max.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player to mediaVolume()) }
    }

    val current: Activity get() = stack.last().get()

    /** Launches the app as the launcher does: the activity of its MAIN/LAUNCHER intent. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent, forResult: Boolean = false): Activity {
        // The covered activity is paused and stopped unless it is already finishing. A finishing
        // one is torn down by settle instead.
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        // Only explicit intents can run here: a null component throws NullPointerException.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start, postCreate, resume and visible, so the new activity is in
        // front before settle.
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        if (forResult) startedForResult.add(stack.last())
        settle()
        return current
    }

    /** Runs the main looper for a while, then starts and finishes activities as the system would. */
    fun settle(millis: Long = 300) {
        // A do-while, so even settle(0) runs one looper step.
        val end = System.currentTimeMillis() + millis
        var last = System.currentTimeMillis()
        do {
            // The phone's clock runs as this one does (at most 100 ms a step, so a busy main thread
            // cannot fall ever further behind), so delayed tasks (timeouts, retries) come due.
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(minOf(now - last, 100)))
            last = now
            // The 20 ms of wall time per step lets other threads run and post their results to the
            // main looper.
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // Repeats until no start is queued and the top activity is live. start calls settle
        // itself, so chained starts nest.
        while (true) {
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // The same start as logged with its request code (-1 when no result was asked for).
                val forResult = (stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivityForResult?.requestCode } ?: -1) >= 0
                if (next.component == null) {
                    // An intent for another app (the QR scanner, a browser): noted, not run here.
                    if (next.action?.contains("SCAN") == true) scannerRequest = next
                    println("(the app asks the phone to open: ${next.action} ${next.dataString ?: ""})")
                    // Other starts may be queued behind this one, so the loop goes on.
                    continue
                }
                // The scanner library's own activity is not run either. scan answers the request
                // instead.
                if (next.component!!.className.startsWith("com.journeyapps")) { scannerRequest = next; continue }
                start(next, forResult)
                continue
            }
            // An empty stack leaves nothing to show, so settle ends.
            val top = stack.lastOrNull() ?: return
            if (top.get().isFinishing || top.get().isDestroyed) {
                stack.removeAt(stack.size - 1)
                // finish() hands the result to the activity that asked for it (what is set later is lost).
                if (startedForResult.remove(top)) stack.lastOrNull()?.let {
                    shadowOf(it.get()).receiveResult(top.get().intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
                }
                if (!top.get().isDestroyed) top.pause().stop().destroy()
                // The activity below returns to the front unless it is finishing too. In that case
                // the next pass removes it as well.
                stack.lastOrNull()?.let { if (!it.get().isFinishing) it.start().resume() }
                // Delivers what the resumed activity posted before the next pass looks for starts.
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            return
        }
    }

    /** Waits, running the main looper, until the condition holds (or the time is up). */
    fun waitFor(millis: Long = 10000, condition: () -> Boolean): Boolean {
        // Checks after each 50 ms settle. The last check runs after the deadline, so a condition
        // met just at the end still counts.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            settle(50)
            if (condition()) return true
        }
        return condition()
    }

    /** The view with that id or text: in the open dialog first, then on the screen. */
    fun view(name: String): View {
        // getIdentifier returns 0 for an unknown name. The name is then matched only as a text.
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        // The dialog is searched first, so its buttons win over screen views with the same id or
        // text.
        for (root in listOfNotNull(dialog()?.window?.decorView, current.window.decorView)) {
            ((if (id != 0) root.findViewById<View>(id) else null) ?: findByText(root, name))?.let { return it }
        }
        throw IllegalArgumentException("no view '$name' on ${current.javaClass.simpleName}")
    }

    private fun findByText(v: View, text: String): View? {
        // Text matches ignore case, and only shown views count.
        if (v is TextView && v.isShown && v.text.toString().equals(text, ignoreCase = true)) return v
        // Depth-first in child order. The first match wins.
        if (v is ViewGroup) for (i in 0 until v.childCount) findByText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The dialog open on the current screen, if any. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && activityOf(it.context) === current }

    /**
     * Unwraps ContextWrappers, such as a dialog's themed context, until an Activity is found.
     * Returns null if there is none.
     */
    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let { activityOf(it) }

    fun type(name: String, text: String) { (view(name) as EditText).setText(text); settle() }
    /**
     * A tap on a label inside a clickable row clicks the row, as a finger would.
     */
    fun click(name: String) { touched(view(name)) { it.isClickable }.performClick(); settle() }
    fun longClick(name: String) { touched(view(name)) { it.isLongClickable }.performLongClick(); settle() }

    /** The view a finger on v works: v itself or the nearest parent that takes the touch. */
    private fun touched(v: View, takes: (View) -> Boolean): View {
        var x = v
        while (!takes(x) && x.parent is View) x = x.parent as View
        // If no ancestor takes the touch, v itself is used.
        return if (takes(x)) x else v
    }
    fun menu(name: String) {
        // An unknown name gives id 0, and no item is clicked.
        shadowOf(current).clickMenuItem(app.resources.getIdentifier(name, "id", app.packageName)); settle()
    }
    fun dialogButton(which: Int) {
        // which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. If the dialog has no such
        // button, getButton returns null and the click throws.
        val open = dialog() as? AlertDialog ?: throw IllegalStateException("no yes/no dialog open (click its choices by their texts)")
        open.getButton(which).performClick(); settle()
    }
    fun back() { current.onBackPressed(); settle() }

    /** The user leaves the app (home) and comes back to it: the screen stops and starts again. */
    fun leaveAndReturn() {
        // Only the top activity stops. Those below it stay stopped.
        stack.last().pause().stop(); settle()
        stack.last().start().resume(); settle()
    }

    /**
     * Moves a value control as a finger would: a bar or a dial dragged to progress value, a time
     * picker set to HH:MM, the colour disc touched where the colour #RRGGBB lies.
     */
    fun set(name: String, value: String) {
        val v = view(name)
        // A width of 0 means the view is not laid out, so computed touch points would all collapse
        // to its edge.
        if (!v.isShown || v.width == 0) throw IllegalStateException("'$name' is not on the screen")
        when (v) {
            is SeekBar -> drag(v, v.progress.toFloat(), value.toFloat()) { p ->
                val width = v.width - v.paddingLeft - v.paddingRight
                // For example, width 240 with padding 20 on each side leaves 200. With min 0 and
                // max 10, progress 7 lies at x = 20 + 0.7 * 200 = 160, at half the height.
                v.paddingLeft + (p - v.min) / (v.max - v.min) * width to v.height / 2f
            }
            // Aimed a hair past VALUE, so that the app's truncation of what the angle gives back reads VALUE.
            is CircularSeekBar -> drag(v, v.progress, value.toFloat() + v.max / 10000) { p -> onRing(v, p / v.max * 360 - 90, 0.8f) }
            is TimePicker -> value.split(":").let { v.hour = it[0].toInt(); v.minute = it[1].toInt() }
            is ColorPickerView -> {
                // Hue gives the angle and saturation the fraction of the radius. #00FFFF has hue
                // 180 and saturation 1, so the touch lands on the left edge.
                val hsv = FloatArray(3).also { Color.colorToHSV(Color.parseColor(value), it) }
                val (x, y) = onRing(v, hsv[0], hsv[1])
                // DOWN and UP share one downTime, so the two events form a single tap.
                val down = SystemClock.uptimeMillis()
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) touch(v, action, down, x, y)
            }
            else -> throw IllegalArgumentException("'$name' is no bar, dial, time picker or colour disc")
        }
        settle()
    }

    /** The point at angle degrees (clockwise from the right) and a fraction of the radius from v's centre. */
    private fun onRing(v: View, degrees: Float, fraction: Float): Pair<Float, Float> {
        // For example, a 200 x 300 view with fraction 0.8 gives r = 80, and 0 degrees gives the
        // point (180, 150).
        val r = minOf(v.width, v.height) / 2f * fraction
        val a = Math.toRadians(degrees.toDouble())
        // Screen y grows downwards, so a growing angle turns clockwise: -90 degrees is the top.
        return v.width / 2f + r * Math.cos(a).toFloat() to v.height / 2f + r * Math.sin(a).toFloat()
    }

    /** A finger put down where progress from lies, moved in steps to where progress to lies, and lifted. */
    private fun drag(v: View, from: Float, to: Float, at: (Float) -> Pair<Float, Float>) {
        val start = SystemClock.uptimeMillis()
        // One DOWN, then eight MOVEs, then one UP.
        val steps = 8
        for (i in 0..steps + 1) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; steps + 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // i runs 0 to 9. minOf caps the fraction at 1, so the fractions are 0, 1/8, ... 1, and
            // UP lands on the target as well.
            val (x, y) = at(from + (to - from) * minOf(i, steps) / steps)
            val taken = touch(v, action, start, x, y)
            // A view that refuses ACTION_DOWN is sent no further events, as on a device.
            if (i == 0 && !taken) { println("(the control did not take the touch)"); return }
        }
    }

    private fun touch(v: View, action: Int, downTime: Long, x: Float, y: Float): Boolean {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        // The event is recycled after dispatch, so a view must not keep a reference to it.
        return v.dispatchTouchEvent(event).also { event.recycle() }
    }

    /** A raw sound of the app that the phone's player can play (1 s long). */
    fun addSound(resId: Int) {
        // A player is matched to its name only when it is opened with this exact android.resource
        // data source.
        val source = DataSource.toDataSource("android.resource://${app.packageName}/$resId")
        // Duration 1000 ms and preparation delay 0, so playing completes after one second of
        // looper time.
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(1000, 0))
        soundNames[source] = app.resources.getResourceEntryName(resId)
    }

    private fun mediaVolume() = with(app.getSystemService(AudioManager::class.java)) {
        "${getStreamVolume(AudioManager.STREAM_MUSIC)}/${getStreamMaxVolume(AudioManager.STREAM_MUSIC)}"
    }

    /** The QR scanner's answer, as the scanner returns it to the activity that opened it. */
    fun scan(text: String) {
        val request = scannerRequest ?: throw IllegalStateException("the scanner is not open")
        scannerRequest = null
        shadowOf(current).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        settle()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** The phone online on mobile data (what the remote link needs): the active network is cellular. */
    fun phoneOnMobileData() {
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE))
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The phone joined to the Wi-Fi network ssid with location on (what the Wi-Fi link needs). */
    fun phoneOnWifi(ssid: String) {
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
            android.net.NetworkInfo.State.CONNECTED))
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val info = org.robolectric.shadows.ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setConnectionInfo(info)
        locationOn()
    }

    /** Location on, with its providers (GPS and network). */
    private fun locationOn() = with(shadowOf(app.getSystemService(LocationManager::class.java))) {
        setLocationEnabled(true)
        setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** Bluetooth and location on, and the app let use them, as the user sets the phone to reach a tub. */
    fun phoneBluetoothOn() {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        locationOn()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** The app's own colour names by value (library colours have "_" in their names). */
    private val colourNames: Map<Int, String> by lazy {
        // When two colours share a value, associate keeps the later field's name.
        R.color::class.java.fields.filter { '_' !in it.name }.associate { app.getColor(it.getInt(null)) to it.name }
    }

    /**
     * Alpha comes first: opaque green prints as #FF00FF00.
     */
    private fun colour(value: Int) = colourNames[value] ?: String.format("#%08X", value)

    /** What a control's look tells: disabled, its tint, its text colour (when one of the app's), its image. */
    private fun state(v: View): String {
        val parts = ArrayList<String>()
        if (!v.isEnabled) parts.add("disabled")
        ((v as? ImageView)?.imageTintList ?: v.backgroundTintList)?.let { parts.add("tint " + colour(it.getColorForState(v.drawableState, it.defaultColor))) }
        if (v is TextView) colourNames[v.currentTextColor]?.let { parts.add("text $it") }
        (v as? ImageView)?.drawable?.let { shadowOf(it).createdFromResId }?.takeIf { it != 0 }
            ?.let { parts.add(app.resources.getResourceEntryName(it)) }
        return if (parts.isEmpty()) "" else " (${parts.joinToString(", ")})"
    }

    /** What the screen shows: the visible texts and controls, one a line; the notifications on the phone. */
    fun screen(): String {
        val out = StringBuilder("== ${current.javaClass.simpleName}\n")
        (current as? AppCompatActivity)?.supportActionBar?.title?.let { out.append("  [title] $it\n") }
        describe(current.window.decorView, out)
        dialog()?.let { d -> out.append("  -- dialog\n"); describe(d.window!!.decorView, out) }
        // A notification is listed on every screen until it is cancelled.
        for (n in app.getSystemService(NotificationManager::class.java).activeNotifications) {
            out.append("  [notification] ${n.notification.extras.getCharSequence(EXTRA_TITLE)}: ${n.notification.extras.getCharSequence(EXTRA_TEXT)}\n")
        }
        // Each sound played since the last screen, with the media volume it started at; one that ended, with the volume now.
        for ((player, volume) in players.toList()) {
            // Read off the player's state: the app releases a player once its sound ends.
            val playing = shadowOf(player).state == ShadowMediaPlayer.State.STARTED
            out.append("  [sound] ${soundNames[shadowOf(player).dataSource] ?: "?"}, media volume $volume")
                .append(if (playing) "\n" else ", ended; media volume now ${mediaVolume()}\n")
            // A player still playing stays in the list and shows again on the next screen.
            if (!playing) players.remove(player to volume)
        }
        // Only the latest toast is printed, even when several were shown since the last screen.
        if (ShadowToast.shownToastCount() != toastsShown) ShadowToast.getTextOfLatestToast()?.let { out.append("  [toast] $it\n") }
        toastsShown = ShadowToast.shownToastCount()
        return out.toString()
    }

    private fun describe(v: View, out: StringBuilder) {
        // A hidden view is skipped together with all its children.
        if (!v.isShown) return
        // Ids made at runtime have no resource entry, so getResourceEntryName throws and the id is
        // left out.
        val id = if (v.id != View.NO_ID) try { app.resources.getResourceEntryName(v.id) } catch (e: Exception) { null } else null
        // Branch order matters. EditText, CompoundButton and Button are TextViews, and SeekBar is
        // a ProgressBar, so each is tested before its supertype.
        val what = when (v) {
            is EditText -> "[field ${id ?: ""}] '${v.text}'" + (if (v.text.isEmpty() && v.hint != null) " (${v.hint})" else "")
            is CompoundButton -> "[${v.javaClass.simpleName} ${id ?: ""}] ${v.text} ${if (v.isChecked) "on" else "off"}" + state(v)
            is android.widget.Button -> "[button ${id ?: ""}] ${v.text}" + state(v)
            is TextView -> if (v.hasOnClickListeners()) "[button ${id ?: ""}] ${v.text}" + state(v) else if (v.text.isNotEmpty()) "${v.text}" else null
            is SeekBar -> "[bar ${id ?: ""}] ${v.progress}/${v.max}" + state(v)
            is CircularSeekBar -> "[dial ${id ?: ""}] ${v.progress.toInt()}/${v.max.toInt()}" + state(v)
            is ColorPickerView -> "[colour disc ${id ?: ""}]"
            is TimePicker -> { out.append("  [time ${id ?: ""}] %02d:%02d\n".format(v.hour, v.minute)); return }
            is ProgressBar -> "[loading ${id ?: ""}]"
            is ImageView -> if (v.isClickable || v.hasOnClickListeners() || v.imageTintList != null) "[icon ${id ?: ""}]" + state(v) else null
            is Toolbar -> { for (i in 0 until v.menu.size()) out.append("  [menu ${v.menu.getItem(i).title}]\n"); null }
            else -> null
        }
        // trim drops the trailing space left when a text or state is empty.
        what?.let { out.append("  ").append(it.trim()).append('\n') }
        if (v is ViewGroup) for (i in 0 until v.childCount) describe(v.getChildAt(i), out)
    }

    /** Ends every activity and Firebase's app list (it is static across Robolectric's runs). */
    fun close() {
        // Torn down from the top, in reverse order of start.
        while (stack.isNotEmpty()) {
            val c = stack.removeAt(stack.size - 1)
            // Failures are ignored so that one broken teardown does not stop the rest.
            if (!c.get().isDestroyed) try { c.pause().stop().destroy() } catch (e: Exception) { }
        }
        // Updates the app posted while closing are delivered, not dropped with the test's looper.
        shadowOf(Looper.getMainLooper()).idle()
        FirebaseApp.clearInstancesForTest()
    }
}
