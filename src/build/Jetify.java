import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * What Gradle's android.enableJetifier=true does: rewrite android.support.* references to androidx.* in every
 * AAR/JAR of the given folders, in place. File names must start with the groupId (copy-dependencies prependGroupId);
 * AndroidX artifacts and libraries that already reference androidx are left alone.
 * Run with the Java 11+ single-file source launcher and jetifier-processor on the class path.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false, /* rewritingSupportLib */ false, /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false, /* stripSignatures */ true, /* dataBindingVersion */ null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (String dir : args) {
            File[] libs = new File(dir).listFiles((d, n) -> n.endsWith(".aar") || n.endsWith(".jar"));
            if (libs == null) continue;
            for (File lib : libs) {
                // like AGP: never rewrite AndroidX itself (androidx.core legitimately keeps some android.support.v4 classes)
                if (lib.getName().startsWith("androidx.") || lib.getName().startsWith("com.google.android.material.")) continue;
                File out = new File(lib.getPath() + ".jetified");
                processor.transform2(Collections.singleton(new FileMapping(lib, out)),
                        /* copyUnmodifiedLibsAlso */ false, /* skipLibsWithAndroidXReferences */ true);
                if (out.isFile()) {
                    Files.move(out.toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("jetified " + lib.getName());
                }
            }
        }
    }
}
