/*
 * Builds Android typefaces in three ways: from font-provider results, from resource font-family
 * entries, or from a single resource font. It uses the platform Font and FontFamily builders and
 * Typeface.CustomFallbackBuilder. The first two paths gather fonts into one FontFamily and skip
 * any font that fails with an IOException. They then ask findBestFont for the member closest to
 * the requested bold and italic bits, and give the typeface that member's style. findBestFont
 * ranks fonts by the score from styleDistance. Any Exception while building gives null rather than
 * propagating.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompatBaseImpl;
import androidx.core.provider.FontsContractCompat;

import java.io.IOException;

public class FallbackTypefaceFactory extends TypefaceCompatBaseImpl {

    @Override

    public FontsContractCompat.FontInfo findBestInfo(FontsContractCompat.FontInfo[] fonts, int style) {

        // This class always rejects this method; provider results are ranked after loading,
        // through findBestFont in createFromFontInfo.
        throw new RuntimeException("Do not use this function in API 29 or later.");

    }

    @Override

    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] fonts, int style) {

        // The resolver opens each provider URI read-only and honours the caller's cancellation
        // signal.
        ContentResolver cr = context.getContentResolver();



        try {

            // Stays null until the first font loads, because FontFamily.Builder must be given its
            // first font when it is constructed.
            FontFamily.Builder ffBuilder = null;



            for (FontsContractCompat.FontInfo font : fonts) {
                try {
                    ParcelFileDescriptor pfd = cr.openFileDescriptor(font.getUri(), "r", cancellationSignal);

                    // A null descriptor means the font could not be opened, so only this entry is
                    // skipped.
                    if (pfd == null) {
                        if (pfd != null) {
                            pfd.close();
                        }
                        continue;
                    }



                    // If building fails, the descriptor is closed and any close failure is
                    // attached as suppressed before the original error is rethrown.
                    try {

                        Font.Builder fBuilder = new Font.Builder(pfd)
                                .setWeight(font.getWeight())
                                .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(font.getTtcIndex());
                        if (ffBuilder == null) {
                            ffBuilder = new FontFamily.Builder(fBuilder.build());
                        } else {
                            ffBuilder.addFont(fBuilder.build());
                        }

                    } catch (Throwable throwable) {

                        try {

                            pfd.close();

                        } catch (Throwable throwable1) {

                            throwable.addSuppressed(throwable1);

                        }

                        throw throwable;

                    }

                    // The descriptor is closed only after the font has been built and added to the
                    // family builder.
                    pfd.close();
                } catch (IOException e) {
                    // An IOException from opening or closing skips only this font. Other
                    // exceptions reach the outer catch, and the whole method then returns null.
                    continue;
                }
            }

            // Empty input, or input where every font failed, leaves nothing to build, so the
            // result is null.
            if (ffBuilder == null) {

                return null;

            }



            FontFamily family = ffBuilder.build();

            // The typeface takes the nearest member's own style, not the requested style.
            Font bestFont = this.findBestFont(family, style);

            return new Typeface.CustomFallbackBuilder(family)

                    .setStyle(bestFont.getStyle())

                    .build();

        } catch (Exception e) {

            return null;

        }

    }



    @Override

    public Typeface createFromFontFamilyFilesResourceEntry(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry family, Resources resources, int style) {

        try {

            FontResourcesParserCompat.FontFileResourceEntry[] fonts = family.getEntries();

            FontFamily.Builder ffBuilder = null;



            // Each entry becomes a Font carrying its weight, slant, collection index and variation
            // settings. An IOException drops just that entry.
            for (FontResourcesParserCompat.FontFileResourceEntry font : fonts) {

                try {

                    Font.Builder fBuilder = new Font.Builder(resources, font.getResourceId())

                            .setWeight(font.getWeight())

                            .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)

                            .setTtcIndex(font.getTtcIndex())

                            .setFontVariationSettings(font.getVariationSettings());

                    if (ffBuilder == null) {

                        ffBuilder = new FontFamily.Builder(fBuilder.build());

                    } else {

                        ffBuilder.addFont(fBuilder.build());

                    }

                } catch (IOException e) {

                    continue;

                }

            }



            // Null when the entry list is empty or every entry failed to load.
            if (ffBuilder == null) {

                return null;

            }



            FontFamily fontFamily = ffBuilder.build();

            Font bestFont = this.findBestFont(fontFamily, style);

            return new Typeface.CustomFallbackBuilder(fontFamily)

                    .setStyle(bestFont.getStyle())

                    .build();

        } catch (Exception e) {

            return null;

        }

    }



    @Override

    public Typeface createFromResourcesFontFile(Context context, Resources res, int id, String path, int style) {

        try {

            // A one-font family whose style comes from the font itself; the style argument plays
            // no part in this path.
            Font font = new Font.Builder(res, id).build();

            FontFamily family = new FontFamily.Builder(font).build();

            return new Typeface.CustomFallbackBuilder(family)

                    .setStyle(font.getStyle())

                    .build();

        } catch (Exception e) {

            return null;

        }

    }



    // Picks the font whose weight and slant are closest to the requested bold/italic style bits.
    public final Font findBestFont(FontFamily family, int style) {

        // Bit 1 of style asks for bold (weight 700, otherwise 400) and bit 2 asks for italic.
        int weight = ((style & 1) != 0 ? 700 : 400);

        boolean italic = (style & 2) != 0;

        FontStyle reqStyle = new FontStyle(weight, italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);

        int bestMatch = Integer.MAX_VALUE;

        // Starts from the first font, so a family always yields some font even before any
        // comparison.
        Font bestFont = family.getFont(0);



        for (int i = 0; i < family.getSize(); i++) {

            Font font = family.getFont(i);

            FontStyle fontStyle = font.getStyle();

            int match = styleDistance(reqStyle, fontStyle);

            // The strict comparison keeps the earliest font when two fonts score the same.
            if (match < bestMatch) {

                bestMatch = match;

                bestFont = font;

            }

        }



        return bestFont;

    }



    /**
     * The score is 2 for a slant mismatch plus one per whole 100 weight units apart; 650 against
     * 700 therefore adds 0. For a bold-italic request (700, italic), a 400 italic font scores 3
     * and a 700 upright font scores 2, so the upright bold font wins.
     */
    public static int styleDistance(FontStyle a, FontStyle b) {

        int slantDiff = a.getSlant() == b.getSlant() ? 0 : 2;

        int weightDiff = Math.abs(a.getWeight() - b.getWeight()) / 100;

        return slantDiff + weightDiff;

    }

}
