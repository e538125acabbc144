// Rewrites android.support.* references of a pre-AndroidX AAR to androidx.* (what AGP's
// android.enableJetifier did). Run in Java's single-file source mode:
//   java -cp 'target/jetifier-lib/*' build/Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

@SuppressWarnings("deprecation")
public class Jetify {
  public static void main(String[] args) {
    Processor p = Processor.Companion.createProcessor3(
        ConfigParser.INSTANCE.loadDefaultConfig(),
        /* reversedMode */ false, /* rewritingSupportLib */ false,
        /* useFallbackIfTypeIsMissing */ true, /* allowAmbiguousPackages */ false,
        /* stripSignatures */ true, /* dataBindingVersion */ null);
    p.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))),
        /* copyUnmodifiedLibsAlso */ true, /* skipLibsWithAndroidXReferences */ false);
  }
}
