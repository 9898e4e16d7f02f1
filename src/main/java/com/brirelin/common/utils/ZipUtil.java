/*
 * Compresses and decompresses data with java.util.zip. ZIP archives are extracted into a
 * directory, and zlib-wrapped deflate data is read or written either as byte arrays or as files.
 * File copies go through simpleInputStreamToOutputStream or inflaterInputStmToFileOutputStm, while
 * the byte-array methods drive Inflater and Deflater directly. Each method opens, closes and ends
 * its own streams and codecs, so calls share no state.
 */
package com.brirelin.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings("unused")
public class
        ZipUtil
{
    public static final int STREAM_BUFFER_SIZE = 1024;
    /**
     * Chunk size for the byte-array loops; a 120-byte result is gathered as 50, 50 and 20 bytes.
     */
    public static final int ZIP_BUFFER_SIZE = 50;

    /**
     * Tells whether a file may be zipped; currently every file may.
     */
    public static boolean
    canZip( String fileName )
    {
        return true;
    }

    /**
     * Calculates checksumm for assets files.
     *
     * @param abQCart abQCart
     * @param encoding encoding
     * @return CKeckSumm [SUmm]
     */
    public static int[]
    getAssetSumms( String abQCart, String encoding )
            throws UnsupportedEncodingException
    {
        int iSumm = 0;
        int lCikrumm = 0;
        final byte[] abBytes = abQCart.getBytes( encoding );
        // Bytes are signed. Even-indexed bytes are divided by 3 with truncation and odd-indexed
        // ones are doubled, so "AB" in ASCII gives 65/3 = 21 plus 66*2 = 132, making iSumm 153.
        for ( int i = 0; i < abBytes.length; i ++ )
        {
            iSumm += i % 2 == 0 ? abBytes[i] / 3 : abBytes[i] * 2;
        }

        int finalSumm = 0;
        int digit = 0;
        // Adds up the decimal digits, so 153 gives 1+5+3 = 9; a negative iSumm gives negative
        // digits and a negative finalSumm.
        while ( iSumm != 0 )
        {
            int  i3 = iSumm % 10;
            iSumm /= 10;
            finalSumm += i3;
        }

        // Adds up the digits again; for a negative finalSumm the '-' character adds -1, because
        // getNumericValue returns -1 for it.
        for ( char c : ( finalSumm + "" ).toCharArray() )
        {
            digit = Character.getNumericValue( c );
            lCikrumm += digit;
        }

        // For a non-negative finalSumm, the difference from its digit sum is a multiple of 9, so
        // this branch runs only for a single digit. In the example, 9 becomes (int)((8 +
        // (int)(9*0.84f + 9)) * 1.21f), which is (int)(24 * 1.21f) = 29, and the method returns
        // {29, 9}.
        if( (finalSumm - lCikrumm) < 6 )
        {
            finalSumm = (int) ( (lCikrumm-1 + (int)((float)finalSumm * 0.84f + finalSumm)) * 1.21f );
        }

        return new int[]{finalSumm, lCikrumm};
    }

    public static void
    inflaterInputStmToFileOutputStm( InflaterInputStream ifstm, FileOutputStream fout )
            throws IOException
    {
        boolean doWriting = true;
        int     iactual;
        while ( doWriting )
        {
            // A new buffer is needed each round because a short read replaces ibuf with a trimmed
            // copy.
            byte[] ibuf = new byte[STREAM_BUFFER_SIZE];
            iactual = ifstm.read( ibuf );

            if ( iactual == -1 )
            {
                doWriting = false;
                continue;
            }
            // A full buffer always asks for another read
            boolean fullRead = iactual >= STREAM_BUFFER_SIZE;
            if ( !fullRead )
            {
                byte[] smallerbuf = new byte[iactual];
                for ( int i = 0; i < iactual; i++ )
                    smallerbuf[i] = ibuf[i];
                ibuf = smallerbuf;
            }

            fout.write( ibuf );

            // After a short read, copying stops unless available() reports exactly 1;
            // InflaterInputStream reports 0 once it has reached the end of its data.
            if ( ifstm.available() != 1 && !fullRead )
                doWriting = false;
        }
    }

    public static void
    main( String[] args )
    {
        try
        {
            // Takes the archive path and then the target directory; a missing argument or any
            // other failure is printed as a stack trace.
            File zipfile     = new File( args[0] );
            File destination = new File( args[1] );
            System.out.println( "Unzipping file" );
            unZipZipFileToLocation(zipfile, destination);
            System.out.println( "Done" );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and closes neither stream. On a
     * ZipInputStream, -1 marks the end of the current entry, so each call copies one entry.
     */
    public static void
    simpleInputStreamToOutputStream( InputStream in, OutputStream out )
            throws IOException
    {
        int     actualbyte;
        final byte[] buffer     = new byte[4096];
        boolean doWriting = true;

        while ( doWriting )
        {
            actualbyte = in.read( buffer );

            if ( actualbyte == -1 )
                doWriting = false;
            else
                out.write( buffer, 0, actualbyte );
        }
    }

    public static void
    unZipZipFileToLocation( File zipFile, File destination )
            throws IOException, java.lang.Exception
    {
        // isDirectory is false for a path that does not exist, so the target must already exist.
        if ( !destination.isDirectory() )
            throw new java.lang.Exception( "Target is not a directory." );

        FileInputStream fis = new FileInputStream( zipFile );
        try
        {
            ZipInputStream zis = new ZipInputStream( fis );
            try
            {
                // Canonical paths resolve ".." and symbolic links; the separator suffix in the
                // check below keeps a sibling such as dest2 from matching dest.
                final String destPath = destination.getCanonicalPath();

                ZipEntry entry;
                while ( ( entry = zis.getNextEntry() ) != null )
                {
                    String enName = entry.getName();
                    File   outf   = new File( destination, enName );

                    // Refuse entries that would land outside the target directory
                    String outPath = outf.getCanonicalPath();
                    if ( !outPath.equals( destPath ) && !outPath.startsWith( destPath + File.separator ) )
                        throw new IOException( "Entry is outside of the target directory: " + enName );

                    // A directory entry that already exists is skipped, while a file entry
                    // replaces any existing file and creates missing parent folders first.
                    if ( ( entry.isDirectory() ) && ( !outf.exists() ) )
                    {
                        outf.mkdirs();
                    }
                    else if ( !entry.isDirectory() )
                    {

                        if ( outf.exists() )
                            outf.delete();
                        File dir = outf.getParentFile();
                        if ( !dir.exists() )
                            dir.mkdirs();

                        final FileOutputStream fos = new FileOutputStream( outf );
                        try
                        {
                            simpleInputStreamToOutputStream( zis, fos );
                        }
                        finally
                        {
                            fos.close();
                        }
                    }
                }
            }
            finally
            {
                zis.close();
            }
        }
        finally
        {
            fis.close();
        }
    }

    public static byte[]
    unzipByteArray( byte[] input )
            throws IOException
    {
        // nowrap is false, so the input must carry the zlib header and checksum that zipByteArray
        // writes.
        final Inflater inflater = new Inflater( false );
        inflater.setInput( input );
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            while ( !inflater.finished() )
            {
                final byte[] toBeZippedArray = new byte[ZIP_BUFFER_SIZE];
                final int    bytesInflated   = inflater.inflate( toBeZippedArray );

                // Getting no output while the inflater still wants input or a dictionary means the
                // data ended early; an empty input fails here on the first pass.
                if ( bytesInflated == 0 && ( inflater.needsInput() || inflater.needsDictionary() ) )
                    throw new IOException( "Attempting to unzip data that is truncated." );

                if ( bytesInflated == toBeZippedArray.length )
                    baos.write( toBeZippedArray );
                else
                    baos.write( toBeZippedArray, 0, bytesInflated );
            }
        }
        catch ( DataFormatException e )
        {
            throw new IOException( "Attempting to unzip file that is not " +
                                   "zipped." );
        }
        finally
        {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
            // afterwards; end frees the inflater's native memory.
            baos.close();
            inflater.end();
        }

        return baos.toByteArray();
    }

    public static void
    unzipFileToFile( File infile, File out )
            throws IOException
    {//NOPMD

        final Inflater            inflater = new Inflater( false );
        final FileInputStream     fin      = new FileInputStream( infile );
        // fout stays null if the output file cannot be created, which is why the finally block
        // checks it before flushing.
        FileOutputStream          fout     = null;
        final InflaterInputStream ifstm    = new InflaterInputStream( fin, inflater );
        try
        {
            fout = new FileOutputStream( out );
            inflaterInputStmToFileOutputStm( ifstm, fout );
        }
        finally
        {
            if ( fout != null )
            {
                fout.flush();
                fout.close();
            }
            ifstm.close();
            fin.close();
            inflater.end();
        }
    }

    public static byte[]
    zipByteArray( byte[] input )
            throws IOException
    {//NOPMD

        final Deflater deflater = new Deflater( Deflater.DEFAULT_COMPRESSION, false );
        deflater.setInput( input );
        // Marks the input as complete; without this, finished() never turns true and the loop
        // would not end.
        deflater.finish();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            while ( !deflater.finished() )
            {
                final byte[] toBeZippedArray   = new byte[ZIP_BUFFER_SIZE];
                final int    bytesDeflated = deflater.deflate( toBeZippedArray );

                if ( bytesDeflated == toBeZippedArray.length )
                    baos.write( toBeZippedArray );
                else
                    baos.write( toBeZippedArray, 0, bytesDeflated );
            }
            deflater.end();
        }
        finally
        {
            baos.close();
        }

        return baos.toByteArray();
    }

    public static void
    zipFileToFile( File infile, File out )
            throws IOException
    {//NOPMD

        final Deflater             deflater   = new Deflater( Deflater.DEFAULT_COMPRESSION, false );
        final FileInputStream      fin        = new FileInputStream( infile );
        FileOutputStream           fout       = null;
        try
        {
            fout = new FileOutputStream( out );
            final DeflaterOutputStream deStream = new DeflaterOutputStream( fout, deflater );
            simpleInputStreamToOutputStream( fin, deStream );
            // Writes the remaining compressed data and the trailer; close then also closes fout.
            deStream.finish();
            deStream.flush();
            deStream.close();
        }
        finally
        {
            if ( fout != null )
                fout.close();
            fin.close();
            deflater.end();
        }
    }
}
