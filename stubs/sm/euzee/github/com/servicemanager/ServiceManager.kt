// Stand-in for the ServiceManager library (sm.euzee.github.com.servicemanager: ServiceManager, CompatService), which
// no registry serves: ServiceManager starts a CompatService, and a CompatService runs onHandleWork for each started
// intent on a worker thread of its own.
package sm.euzee.github.com.servicemanager

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import java.util.concurrent.Executors

object ServiceManager {
    @JvmStatic
    fun runService(context: Context, service: Class<out CompatService>) {
        context.startService(Intent(context, service))
    }
}

abstract class CompatService : Service() {
    private val worker = Executors.newSingleThreadExecutor()

    abstract fun onHandleWork(intent: Intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { worker.execute { onHandleWork(it) } }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        worker.shutdown()
        super.onDestroy()
    }
}
